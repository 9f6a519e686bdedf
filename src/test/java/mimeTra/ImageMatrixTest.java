package mimeTra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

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
		return image.getRGB(0, j, image.getWidth(), 1, null, 0, image.getWidth());
	}

	@Test
	public void carvingStepPaintsOneRedPixelPerRowThenRemovesIt() {
		BufferedImage orig = distinctImage(6, 5);
		ImageMatrix matrix = new ImageMatrix(orig);

		matrix.findBestSeam();
		matrix.colorSeam();
		BufferedImage shown = matrix.getImage();
		int[] seamColumn = new int[5];
		for (int j=0; j<5; j++) {
			int reds = 0;
			for (int i=0; i<6; i++)
				if (shown.getRGB(i, j) == RED) {
					reds++;
					seamColumn[j] = i;
				}
			assertEquals("red pixels in row " + j, 1, reds);
		}

		matrix.removeSeam();
		BufferedImage carved = matrix.getImage();
		assertEquals(5, carved.getWidth());
		assertEquals(5, carved.getHeight());
		for (int j=0; j<5; j++) {
			int[] expected = new int[5];
			int[] before = row(orig, j);
			for (int i=0, k=0; i<6; i++)
				if (i != seamColumn[j]) expected[k++] = before[i];
			assertArrayEquals("row " + j, expected, row(carved, j));
		}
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
