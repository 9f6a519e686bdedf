/*
 * Tests ImageMatrix by calling findBestSeam, colorSeam, getImage, removeSeam and getImage in that
 * order. They check that colouring leaves exactly one red pixel in each row and that removal drops
 * exactly that column from each row. They also check that the seam follows a low-energy diagonal
 * channel, and that colouring or removing before any seam is found leaves the image unchanged.
 */
package mimeTra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.Test;

public class ImageMatrixTest {

	private static final int RED = new Color(255, 0, 0).getRGB();

	/** An image whose pixels all have distinct colours, none of them red */
	private static BufferedImage distinctImage(int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int i=0; i<width; i++)
			for (int j=0; j<height; j++)
				image.setRGB(i, j, new Color(10 + 20*i, 10 + 20*j, 100).getRGB());
		return image;
	}

	private static int[] row(BufferedImage image, int j) {
		// With scansize equal to the width, this returns row j as packed RGB ints, left to right.
		return image.getRGB(0, j, image.getWidth(), 1, null, 0, image.getWidth());
	}

	/** The column of the one red pixel of each row */
	private static int[] redColumns(BufferedImage image) {
		int[] columns = new int[image.getHeight()];
		for (int j=0; j<image.getHeight(); j++) {
			int reds = 0;
			for (int i=0; i<image.getWidth(); i++)
				if (image.getRGB(i, j) == RED) {
					reds++;
					columns[j] = i;
				}
			// Exactly one red pixel per row is required; columns[j] keeps the column where it was
			// found.
			assertEquals("red pixels in row " + j, 1, reds);
		}
		return columns;
	}

	@Test
	public void carvingStepPaintsOneRedPixelPerRowThenRemovesIt() {
		BufferedImage orig = distinctImage(6, 5);
		ImageMatrix matrix = new ImageMatrix(orig);

		matrix.findBestSeam();
		matrix.colorSeam();
		int[] seamColumn = redColumns(matrix.getImage());

		matrix.removeSeam();
		BufferedImage carved = matrix.getImage();
		assertEquals(5, carved.getWidth());
		assertEquals(5, carved.getHeight());
		for (int j=0; j<5; j++) {
			int[] expected = new int[5];
			int[] before = row(orig, j);
			// Copies every column except the seam's, keeping order; with seamColumn[j] = 2,
			// expected is before[0], before[1], before[3], before[4], before[5].
			for (int i=0, k=0; i<6; i++)
				if (i != seamColumn[j]) expected[k++] = before[i];
			assertArrayEquals("row " + j, expected, row(carved, j));
		}
	}

	@Test
	public void bestSeamFollowsTheLowEnergyChannel() {
		// black and yellow stripes crossed by a grey channel that runs diagonally
		int[] channel = {2, 2, 3, 4, 5, 5};
		BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
		for (int i=0; i<8; i++)
			for (int j=0; j<6; j++)
				image.setRGB(i, j, Math.abs(i - channel[j]) <= 1 ? 0x808080 : (i % 2 == 0 ? 0x000000 : 0xffff00));
		ImageMatrix matrix = new ImageMatrix(image);

		matrix.findBestSeam();
		matrix.colorSeam();
		int[] seamColumn = redColumns(matrix.getImage());
		// every pixel of the top and bottom rows has the same (boundary) energy
		assertArrayEquals(new int[] {2, 3, 4, 5}, Arrays.copyOfRange(seamColumn, 1, 5));
		// The end rows may step to either neighbour of the inner seam, since the seam may move at
		// most one column per row.
		assertTrue(Math.abs(seamColumn[0] - seamColumn[1]) <= 1);
		assertTrue(Math.abs(seamColumn[5] - seamColumn[4]) <= 1);
	}

	@Test
	public void colorAndRemoveDoNothingBeforeASeamIsFound() {
		BufferedImage orig = distinctImage(4, 3);
		ImageMatrix matrix = new ImageMatrix(orig);
		matrix.colorSeam();
		matrix.removeSeam();
		BufferedImage image = matrix.getImage();
		assertEquals(4, image.getWidth());
		for (int j=0; j<3; j++)
			assertArrayEquals(row(orig, j), row(image, j));
	}

}
