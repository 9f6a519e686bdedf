package mimeTra;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/* 
 * This class provides an abstraction of an image that easily allows us to find and remove the seams
 * and to setup an image that highlights the next seam to be removed
 */
public class ImageMatrix {

	// Map for storing colors. Keys are PixelCoord objects
	private HashMap<PixelCoord, Integer> map;
	
	// stores coordinates of a seam 
	private ArrayList<PixelCoord> seam;
	
	// original image may be useful for resetting and to record the image width and height w display
	private BufferedImage origImage;
	
	// width and height of current image
	private int width, height;

	/** 
	 * Initializes private fields of the current object using information from the given image
	 * 
	 * @param image		an image (represented as a BufferedImage object)
	 */
	public ImageMatrix(BufferedImage image) {
		
		origImage = image;
		width = image.getWidth();
		height = image.getHeight();
		
		// initialize RGB matrix
		map = new HashMap<PixelCoord, Integer>(width*height);
		
		// store image from upper left corner and scanning line-wise downwards
		int i,j;
		for (i=0; i<width; i++)
			for (j=0; j<height; j++) {
				final int rgb = image.getRGB(i, j); // 0xAARRGGBB (AA is alpha)
				
				setRGB(i, j, rgb);	// store rgb at coord (i,j)
			}
		
		// no seam has been identified yet
		seam = null;
	}


	/** 
	 * Builds an image from the values of the pixel map
	 */
	public BufferedImage getImage() {
		// The new image takes the current width, which drops by one after each removeSeam.
		BufferedImage image = new BufferedImage(width, height, this.origImage.getType());
		
		for (int i=0; i<width; i++)
			for (int j=0; j<height; j++) {
				final int rgb = getRGB(i, j); // 0xAARRGGBB (AA is alpha)
				image.setRGB(i, j, rgb);
			}
		
		return image;
	}
	
	
	/**
	 * Colors the current seam red so as to easily visualize it
	 */
	public void colorSeam() {
		if (this.seam == null) return;

		// The red overwrites stored colors, so they stay red until removeSeam drops these pixels
		// or the matrix is rebuilt.
		int rgb = Color.RED.getRGB();
		for (int idx=0; idx<this.seam.size(); idx++)
			setRGB(this.seam.get(idx).x, this.seam.get(idx).y, rgb);
	}

	
	/**
	 * Removes a seam by shifting values of the RGB matrix
	 */
	public void removeSeam() {
		if (seam == null) return;

		// for each seam pixel shift the values to its right one to the left,
		// marking visited rows in isRepeatedRow
		boolean[] isRepeatedRow = new boolean[height];
		for (int j=0; j<height; j++)
			isRepeatedRow[j] = false;
		
		// width is decremented only after all rows, so every row is shifted against the same
		// width.
		for (int idx=0; idx<this.seam.size(); idx++) {
			int i = this.seam.get(idx).x;
			int j = this.seam.get(idx).y;
			
			if ((j < 0) || (j >= height)) 
				System.out.printf("Seam has nonexistent row %d\n", j);
			else {
				if (isRepeatedRow[j]) System.out.printf("Seam has repeated row %d\n", j);
			}
			isRepeatedRow[j] = true;

			// shift everything to the right of coord one to the left
			int ii;
			// Example: width 5, seam pixel at i=2: columns 3 and 4 move to 2 and 3, then column
			// 4's entry is removed.
			for (ii=i; ii<width-1; ii++) {
				int rgb = getRGB(ii+1, j);
				setRGB(ii, j, rgb);
			}
			
			// remove entry with last column from map
			map.remove(new PixelCoord(width-1, j));
		}
		
		// These checks only print; each row is expected to appear exactly once in the seam.
		for (int j=0; j<height; j++)
			if (!isRepeatedRow[j]) System.out.printf("Seam missed row %d\n", j);

		
		// image is now one column narrower
		width--;
	}
	
	/**
	 * Calculates the seam to be removed next
	 */
	public void findBestSeam() {
		// cost[i][j] is the lowest energy of a seam from the top row down to pixel (i,j)
		int[][] cost = new int[width][height];
		// Rows are filled top to bottom because each cost reads the three neighbors in the row
		// above.
		for (int j=0; j<height; j++)
			for (int i=0; i<width; i++) {
				int above = 0;
				if (j > 0) {
					above = cost[i][j-1];
					if (i > 0) above = Math.min(above, cost[i-1][j-1]);
					if (i < width-1) above = Math.min(above, cost[i+1][j-1]);
				}
				// Each pixel adds at most 10000, so a bottom-row cost stays within int for heights
				// below about 214,000.
				cost[i][j] = above + getEnergy(i, j);
			}

		// start at the cheapest pixel of the bottom row and walk back up
		int i = 0;
		// Ties keep the leftmost pixel.
		for (int ii=1; ii<width; ii++)
			if (cost[ii][height-1] < cost[i][height-1]) i = ii;

		seam = new ArrayList<>();
		for (int j=height-1; j>=0; j--) {
			seam.add(new PixelCoord(i, j));
			if (j == 0) break;
			int next = i;
			// The walk back moves to the cheapest of the three pixels above; on ties it keeps
			// straight up, then left. The seam is stored bottom row first.
			if (i > 0 && cost[i-1][j-1] < cost[next][j-1]) next = i-1;
			if (i < width-1 && cost[i+1][j-1] < cost[next][j-1]) next = i+1;
			i = next;
		}
	}
	
	
	/**
	 * Calculates a random column seam for debug purposes
	 */
	private void chooseRandomColumnSeam() {
		seam = new ArrayList<>();
		
		Random r = new Random();
		
		int i;
		// nextInt throws IllegalArgumentException if width is 0.
		i = r.nextInt(width);
		for (int j=0; j<height; j++) 
				seam.add(new PixelCoord(i, j));
	}

	
	/**
	 * Calculates a random seam for debug purposes
	 */
	private void chooseRandomSeam() {
		seam = new ArrayList<>();
		
		Random r = new Random();
		int di;
		
		int i;
		i = r.nextInt(width);
		for (int j=0; j<height; j++) {
			// add next element to seam

			// choose following i-coordinate by randomly selecting di from [-1, 0, 1]
			// (all the integers in the left closed right open interval [-1, 2))
			// but make sure that i(next) = min(width-1, max(0, i(current) + di))
			di = r.nextInt(3) - 1;
			
			// The first pixel is already offset from the random start; clamping keeps every column
			// within 0..width-1.
			i = Math.min(width-1, Math.max(0, i + di));
			
			seam.add(new PixelCoord(i, j));
		}
	}
	
	/**
	 * Calculates the energy function at specified i,j coordinates
	 * @param i
	 * @param j
	 */
	public int getEnergy(int i, int j) {
		// energy for seam algorithm is maximum at boundaries!!!
    if (i==0 || j==0 || i==width-1 || j==height-1)
			return 10000;

		// Interior energy sums four opposite-neighbor pairs, at most 4*765 = 3060, always below
		// the 10000 given to border pixels, so seams avoid the current edges.
		int result = 0;
		result += getDistance(getRGB(i - 1, j), getRGB(i + 1, j));
		result += getDistance(getRGB(i, j - 1), getRGB(i, j + 1));
		result += getDistance(getRGB(i - 1, j - 1), getRGB(i + 1, j + 1));
		result += getDistance(getRGB(i + 1, j - 1), getRGB(i - 1, j + 1));

		return result;
	}

	/**
	 * get the distance between two colors
	 * @param rgb1
	 * @param rgb2
	 * @return int distance
	 */
	private int getDistance(int rgb1, int rgb2) {
		// new Color(int) ignores alpha; the sum of channel differences ranges 0..765, for example
		// red against black gives 255.
		Color c1 = new Color(rgb1);
		Color c2 = new Color(rgb2);
		int res = 0;
		res += Math.abs(c1.getRed() - c2.getRed());
		res += Math.abs(c1.getGreen() - c2.getGreen());
		res += Math.abs(c1.getBlue() - c2.getBlue());
		return res;
	}

	/**
	 * Stores rgb value at coordinates (i,j)
	 * @param i
	 * @param j
	 * @param rgb
	 */
	private void setRGB(int i, int j, int rgb) {
		map.put(new PixelCoord(i,j), rgb);
	}

	
	/**
	 * Returns rgb value at coordinates (i,j)
	 * @param i
	 * @param j
	 * @return RGB value
	 */
	private int getRGB(int i, int j) {
		// A missing key yields black with zero alpha instead of an exception.
		try {
			// in case of nonexistent i,j, returns null and get value produces null pointer exception
			return map.get(new PixelCoord(i,j)).intValue();
		}
		catch (NullPointerException e) {
			// return a black pixel in case original coordinates were wrong
			System.out.printf("Failed for i=%d, j=%d\n", i, j);
			return 0;
		}
	}

}
