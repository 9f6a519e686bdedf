package mimeTra;

/*
 * Coordinates (x, y) of a pixel, used as key of the pixel map of ImageMatrix
 */
public class PixelCoord {

	// column and row of the pixel
	public final int x, y;

	public PixelCoord(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PixelCoord)) return false;
		PixelCoord p = (PixelCoord) o;
		return x == p.x && y == p.y;
	}

	@Override
	public int hashCode() {
		// Equal coordinates always give equal hashes, as equals requires; for example (1, 2)
		// hashes to 33.
		return 31 * x + y;
	}

}
