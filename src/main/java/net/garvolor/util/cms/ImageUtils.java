/*
 * Resizes an image to fit a box without changing its proportions. It draws the image with bilinear
 * smoothing and returns the encoded bytes.
 */
package net.garvolor.util.cms;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Image scaling. */
public class ImageUtils {

    /** Scales the image to fit inside width x height (keeping its proportions) and encodes it in the format ext. */
    public static byte[] imgScaleByte(BufferedImage src, int width, int height, String ext) throws IOException {
        // The smaller ratio decides. 800x600 into 200x200 gives min(0.25, 0.33) = 0.25, so the
        // result is 200x150. A smaller source is enlarged, because the ratio can exceed 1.
        double ratio = Math.min((double) width / src.getWidth(), (double) height / src.getHeight());
        // Rounding can reach 0 for a very thin image: 1000x2 into 100x100 gives a height of 0.2.
        // Each side is therefore kept at 1 or more.
        int w = Math.max(1, (int) Math.round(src.getWidth() * ratio));
        int h = Math.max(1, (int) Math.round(src.getHeight() * ratio));
        boolean alpha = "png".equalsIgnoreCase(ext) || "gif".equalsIgnoreCase(ext);
        BufferedImage dst = new BufferedImage(w, h, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = dst.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(src, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String format = ext == null || "jpeg".equalsIgnoreCase(ext) ? "jpg" : ext.toLowerCase();
        // ImageIO.write returns false when no writer exists for the format, for example an unknown
        // extension. The image is then encoded as PNG instead.
        if (!ImageIO.write(dst, format, out)) {
            ImageIO.write(dst, "png", out);
        }
        return out.toByteArray();
    }
}
