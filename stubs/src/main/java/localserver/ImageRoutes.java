// Stand-in for the remote image-processing service (it can't be had): each answer is a picture computed from the
// picture it is sent (Base64 in the form field "image"), as PNG in Base64.
package localserver;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * Each install route passes the form fields to answer with one picture operation. answer decodes
 * the Base64 "image" field and copies it into a plain RGB picture before the operation runs. A
 * good result comes back as code 200 with the PNG in Base64. Code 400 comes back when the picture
 * can't be read, when the operation returns null (a style name not in its switch), or when a field
 * fails to parse, since NumberFormatException is an IllegalArgumentException and is caught there.
 */
public class ImageRoutes {

    static void install(AppServer s) {
        s.route("api/image/zoom", p -> answer(p, ImageRoutes::zoom));
        s.route("api/image/denoise", p -> answer(p, ImageRoutes::denoise));
        s.route("api/image/enhance", p -> answer(p, (img, q) -> stretch(img)));
        s.route("api/image/repair", p -> answer(p, (img, q) -> colour(img, 1.4f, 1.15f)));
        s.route("api/image/oldPhoto", p -> answer(p, (img, q) -> colourize(img)));
        s.route("api/image/style", p -> answer(p, ImageRoutes::style));
    }

    private static Object answer(Map<String, String> p, BiFunction<BufferedImage, Map<String, String>, BufferedImage> op) {
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            BufferedImage in = p.get("image") == null ? null : ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(p.get("image"))));
            if (in == null) {
                answer.put("code", 400);
                answer.put("msg", "图片格式错误");
                return answer;
            }
            BufferedImage rgb = new BufferedImage(in.getWidth(), in.getHeight(), BufferedImage.TYPE_INT_RGB);
            rgb.setRGB(0, 0, in.getWidth(), in.getHeight(), in.getRGB(0, 0, in.getWidth(), in.getHeight(), null, 0, in.getWidth()), 0, in.getWidth());
            BufferedImage result = op.apply(rgb, p);
            if (result == null) {
                answer.put("code", 400);
                answer.put("msg", "参数错误");
                return answer;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(result, "png", out);
            answer.put("code", 200);
            answer.put("msg", "");
            answer.put("image", Base64.getEncoder().encodeToString(out.toByteArray()));
        } catch (IOException | IllegalArgumentException e) {
            answer.put("code", 400);
            answer.put("msg", "图片格式错误");
        }
        return answer;
    }

    /** Twice as wide and high, each new pixel mixed from its four nearest (bilinear). */
    private static BufferedImage zoom(BufferedImage img, Map<String, String> p) {
        int w = img.getWidth(), h = img.getHeight();
        BufferedImage out = new BufferedImage(w * 2, h * 2, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h * 2; y++) {
            float fy = Math.max(0, (y + 0.5f) / 2 - 0.5f);
            int y0 = (int) fy, y1 = Math.min(y0 + 1, h - 1);
            for (int x = 0; x < w * 2; x++) {
                float fx = Math.max(0, (x + 0.5f) / 2 - 0.5f);
                int x0 = (int) fx, x1 = Math.min(x0 + 1, w - 1);
                int c00 = img.getRGB(x0, y0), c10 = img.getRGB(x1, y0), c01 = img.getRGB(x0, y1), c11 = img.getRGB(x1, y1);
                int[] c = new int[3];
                for (int k = 0; k < 3; k++) {
                    int shift = 16 - 8 * k;
                    float top = ch(c00, shift) * (1 - fx + x0) + ch(c10, shift) * (fx - x0);
                    float bottom = ch(c01, shift) * (1 - fx + x0) + ch(c11, shift) * (fx - x0);
                    c[k] = Math.round(top * (1 - fy + y0) + bottom * (fy - y0));
                }
                out.setRGB(x, y, rgb(c[0], c[1], c[2]));
            }
        }
        return out;
    }

    /** Each pixel the mean of its square neighbourhood; "level" 0-100 sets the radius 1-3. */
    private static BufferedImage denoise(BufferedImage img, Map<String, String> p) {
        int level = p.get("level") == null ? 50 : Integer.parseInt(p.get("level"));
        int r = 1 + Math.max(0, Math.min(100, level)) * 2 / 100;
        int w = img.getWidth(), h = img.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int[] sum = new int[3];
                int n = 0;
                for (int yy = Math.max(0, y - r); yy <= Math.min(h - 1, y + r); yy++) {
                    for (int xx = Math.max(0, x - r); xx <= Math.min(w - 1, x + r); xx++) {
                        int c = img.getRGB(xx, yy);
                        sum[0] += ch(c, 16);
                        sum[1] += ch(c, 8);
                        sum[2] += ch(c, 0);
                        n++;
                    }
                }
                out.setRGB(x, y, rgb(sum[0] / n, sum[1] / n, sum[2] / n));
            }
        }
        return out;
    }

    /** Each channel stretched so that its darkest value becomes 0 and its brightest 255. */
    private static BufferedImage stretch(BufferedImage img) {
        int[] min = {255, 255, 255}, max = {0, 0, 0};
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                for (int k = 0; k < 3; k++) {
                    min[k] = Math.min(min[k], ch(img.getRGB(x, y), 16 - 8 * k));
                    max[k] = Math.max(max[k], ch(img.getRGB(x, y), 16 - 8 * k));
                }
            }
        }
        return forEach(img, c -> {
            int[] v = new int[3];
            for (int k = 0; k < 3; k++) {
                int span = max[k] - min[k];
                v[k] = span == 0 ? ch(c, 16 - 8 * k) : (ch(c, 16 - 8 * k) - min[k]) * 255 / span;
            }
            return rgb(v[0], v[1], v[2]);
        });
    }

    /** Saturation and contrast raised by the given factors. */
    private static BufferedImage colour(BufferedImage img, float saturation, float contrast) {
        return forEach(img, c -> {
            float grey = luma(c);
            int[] v = new int[3];
            for (int k = 0; k < 3; k++) {
                float s = grey + (ch(c, 16 - 8 * k) - grey) * saturation;
                v[k] = Math.round(128 + (s - 128) * contrast);
            }
            return rgb(v[0], v[1], v[2]);
        });
    }

    /** Brightness mapped onto warm colours (dark brown to light cream), mixed with the original colours. */
    private static BufferedImage colourize(BufferedImage img) {
        return forEach(img, c -> {
            float l = luma(c) / 255f;
            return rgb(Math.round((ch(c, 16) + 255 * Math.min(1f, l * 1.15f + 0.05f)) / 2),
                    Math.round((ch(c, 8) + 235 * l) / 2), Math.round((ch(c, 0) + 200 * l * l) / 2));
        });
    }

    /** The picture redrawn in a style: fewer colour levels for cartoon/pencil ones, a tint for the others; null for an unknown style. */
    private static BufferedImage style(BufferedImage img, Map<String, String> p) {
        String style = String.valueOf(p.get("style"));
        switch (style) {
            case "cartoon":
                return forEach(img, c -> rgb(level(ch(c, 16), 4), level(ch(c, 8), 4), level(ch(c, 0), 4)));
            case "pencil":
                return forEach(img, c -> {
                    int g = level(Math.round(luma(c)), 5);
                    return rgb(g, g, g);
                });
            case "color_pencil":
                return forEach(img, c -> rgb(level(ch(c, 16), 6) / 2 + 128, level(ch(c, 8), 6) / 2 + 128, level(ch(c, 0), 6) / 2 + 128));
            case "warm":
                return tint(img, 255, 160, 60);
            case "lavender":
                return tint(img, 180, 140, 255);
            case "cold":
                return tint(img, 70, 150, 255);
            default:
                return null;
        }
    }

    private static BufferedImage tint(BufferedImage img, int r, int g, int b) {
        return forEach(img, c -> {
            float l = luma(c) / 255f;
            return rgb(Math.round((ch(c, 16) + r * l) / 2), Math.round((ch(c, 8) + g * l) / 2), Math.round((ch(c, 0) + b * l) / 2));
        });
    }

    private static BufferedImage forEach(BufferedImage img, java.util.function.IntUnaryOperator op) {
        BufferedImage out = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                out.setRGB(x, y, op.applyAsInt(img.getRGB(x, y)));
            }
        }
        return out;
    }

    private static int level(int v, int levels) {
        int step = 255 / (levels - 1);
        return Math.round(v / (float) step) * step;
    }

    private static float luma(int c) {
        return 0.299f * ch(c, 16) + 0.587f * ch(c, 8) + 0.114f * ch(c, 0);
    }

    private static int ch(int c, int shift) {
        return (c >> shift) & 0xFF;
    }

    private static int rgb(int r, int g, int b) {
        return (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }
}
