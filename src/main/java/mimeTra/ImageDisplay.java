package mimeTra;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * Shows the image 25 pixels in from the left; the preferred size adds 50 to each side, leaving a
 * 25-pixel margin on both.
 */
public class ImageDisplay extends JPanel {

	// attributes of an ImageDisplay object
		// object for performing manipulations on the image
	private ImageMatrix imageMatrix;
		// original image may be useful for resetting and to record the image width and height w display
	private BufferedImage origImage;
		// resolution returned by origImage for convenience
	private int width, height;

	/**
	 * Reads an image file using an ImageIO object and initializes the fields of the current ImageDisplay object
	 * 
	 * @param filename		the name of the file containing the image
	 */
	public ImageDisplay(String filename) {
		
		// read image file
		try {
			origImage = ImageIO.read(new File(filename));
			
			// initialize ImageMatrix object to contain original image information
			imageMatrix = new ImageMatrix(origImage);
			
			// get resolution from original data members
			width = origImage.getWidth();
			height = origImage.getHeight();
			
			// set preferred panel size
			setPreferredSize(new Dimension(width+50, height+50));
			
		} catch (IOException e) {
			// On a read failure the error is only printed and every field keeps its default value.
			System.err.println(e);
		}
	}
	
	/*
	 * Calculates the seam to be removed next and colors it red
	 */
	public void calculateAndShowBestSeam() {
		imageMatrix.findBestSeam();
		imageMatrix.colorSeam();
	}
	
	/* 
	 * Uses the seam calculated by calculateAndShowBestSeam() and removes its pixels
	 * by shifting the appropriate entries of the pixel map
	 */
	public void removeBestSeam() {
		imageMatrix.removeSeam();
	}

	/* 
	 * This method is used whenever the panel needs to be redrawn.
	 * It sets up an appropriate Graphics object for drawing
	 */
	@Override
	public void paintComponent(Graphics g){
			// The image is rebuilt from the pixel map on every paint, so removed seams and red
			// coloring show up at the next repaint.
			super.paintComponent(g);
			BufferedImage image = imageMatrix.getImage();

			// draw image to panel g
			g.drawImage(image, 25, Math.max(0, (getHeight() - height)/2), null);
	}
	
	public void reset() {
		// Rebuilding from origImage discards every removed seam and the red coloring.
		imageMatrix = new ImageMatrix(origImage);
	}
	
	/**
	 * Uses origImage rather than the matrix, so the value stays the same as seams are removed.
	 */
	public int getOriginalWidth() {
		return origImage.getWidth();
	}

}
