package gui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Handles all panel changes
 *
 */
public class SzenarioAnalysisPanel extends JPanel {
	/**
	 * Stores the background image file
	 * @see BufferedImage
	 */
	private BufferedImage background;
	/**
	 * Constant String for the background file name
	 */
	private final String backgroundFilename = "/gui/background.jpg";
	/**
	 * Zoom factor used for resizing the background image according to the actual size of the panel.
	 */
	private double zoomFactor = 1.0;
	
	/**
	 * Constructor of the class.
	 * 
	 * @param zoomFactor double, used to set the zoom factor.
	 */
	public SzenarioAnalysisPanel(double zoomFactor) {
		this.zoomFactor = zoomFactor;
		
		try {
			background = ImageIO.read(this.getClass().getResource(backgroundFilename));
		} catch (IOException e) {
			JOptionPane.showMessageDialog(new JFrame(), "Error while reading background file: " + e.getMessage(), "GUI Error", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	
	/**
	 * Method is used to draw content to the panel. 
	 * using this method to draw an image as background. 
	 * Drawing the image strecht to the given zoom factor.
	 * 
	 * @param g Graphics component
	 */
	@Override
	protected void paintComponent(Graphics g) {
    	// The drawn size follows the image and not the panel: an 800 x 600 image at zoom factor
    	// 1.5 gives 1200 x 900. The cast truncates, so 1.333 x 800 gives 1066.
    	int width = (int) (this.zoomFactor * background.getWidth());
    	int height = (int) (this.zoomFactor * background.getHeight());
    	
	    // Clears the panel first; drawing the image before this call would let the clearing paint
	    // over it.
	    super.paintComponent(g);
	    // The image is anchored at the top left, and any panel area beyond the scaled image keeps
	    // the cleared background.
	    g.drawImage(background, 0, 0, width, height, this);
	}
	
	/**
	 * Scales the image according to the width and height parameters.
	 * @param srcImg Image which should be scaled
	 * @param w width
	 * @param h height
	 * @return Image The new scaled image
	 */
	private Image getScaledImage(Image srcImg, int w, int h){
	    BufferedImage resizedImg = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
	    Graphics2D g2 = resizedImg.createGraphics();

	    g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
	    g2.drawImage(srcImg, 0, 0, w, h, null);
	    g2.dispose();

	    return resizedImg;
	}
}
