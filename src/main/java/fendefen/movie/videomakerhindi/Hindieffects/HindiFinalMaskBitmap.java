package fendefen.movie.videomakerhindi.Hindieffects;

import android.graphics.Path;

/**
 * Transition masks: for frame i of TOTAL_FRAME, the part of a w x h picture where the next
 * picture shows. Frame 0 shows none of it, frame TOTAL_FRAME - 1 all of it.
 */
public class HindiFinalMaskBitmap {

    /**
     * Frames of one transition; the preview maps them to one picture's seconds.
     */
    public static final int TOTAL_FRAME = 30;

    public enum EFFECT {
        CIRCLE_OUT {
            void shape(Path p, float w, float h, float f) {
                p.addCircle(w / 2, h / 2, f * (float) Math.hypot(w, h) / 2 + f, Path.Direction.CW);
            }
        },
        CIRCLE_LEFT_BOTTOM {
            void shape(Path p, float w, float h, float f) {
                p.addCircle(0, h, f * ((float) Math.hypot(w, h) + 1), Path.Direction.CW);
            }
        },
        CIRCLE_RIGHT_BOTTOM {
            void shape(Path p, float w, float h, float f) {
                p.addCircle(w, h, f * ((float) Math.hypot(w, h) + 1), Path.Direction.CW);
            }
        },
        HORIZONTAL_RECT {
            void shape(Path p, float w, float h, float f) {
                bands(p, w, h, f, false);
            }
        },
        VERTICAL_RECT {
            void shape(Path p, float w, float h, float f) {
                bands(p, w, h, f, true);
            }
        },
        HORIZONTAL_COLUMN_DOWNMASK {
            void shape(Path p, float w, float h, float f) {
                // columns drop one after the other, the last one starting halfway
                for (int k = 0; k < BANDS; k++) {
                    float drop = Math.min(1, 2 * f - k / (float) (BANDS - 1));
                    if (drop > 0) p.addRect(k * w / BANDS, 0, (k + 1) * w / BANDS, drop * h, Path.Direction.CW);
                }
            }
        },
        DIAMOND_IN {
            void shape(Path p, float w, float h, float f) {
                float a = f * w * 1.05f, b = f * h * 1.05f;
                poly(p, w / 2, h / 2 - b, w / 2 + a, h / 2, w / 2, h / 2 + b, w / 2 - a, h / 2);
            }
        },
        ECLIPSE_IN {
            void shape(Path p, float w, float h, float f) {
                p.addOval(w / 2 - f * w * 0.75f, h / 2 - f * h * 0.75f, w / 2 + f * w * 0.75f, h / 2 + f * h * 0.75f, Path.Direction.CW);
            }
        },
        SQUARE_IN {
            void shape(Path p, float w, float h, float f) {
                float s = f * Math.max(w, h) / 2;
                p.addRect(w / 2 - s, h / 2 - s, w / 2 + s, h / 2 + s, Path.Direction.CW);
            }
        },
        SQUARE_OUT {
            void shape(Path p, float w, float h, float f) {
                float s = f * Math.max(w, h) / 2;
                p.addRect(0, 0, s, s, Path.Direction.CW);
                p.addRect(w - s, 0, w, s, Path.Direction.CW);
                p.addRect(0, h - s, s, h, Path.Direction.CW);
                p.addRect(w - s, h - s, w, h, Path.Direction.CW);
            }
        },
        FOUR_TRIANGLE {
            void shape(Path p, float w, float h, float f) {
                // one triangle from each side, its tip moving just past the centre
                float a = f * w * 0.55f, b = f * h * 0.55f;
                poly(p, 0, 0, w, 0, w / 2, b);
                poly(p, 0, h, w, h, w / 2, h - b);
                poly(p, 0, 0, 0, h, a, h / 2);
                poly(p, w, 0, w, h, w - a, h / 2);
            }
        },
        OPEN_DOOR {
            void shape(Path p, float w, float h, float f) {
                p.addRect(w / 2 - f * w / 2, 0, w / 2 + f * w / 2, h, Path.Direction.CW);
            }
        },
        WIND_MILL {
            void shape(Path p, float w, float h, float f) {
                // four blades from the centre, each sweeping a quarter turn
                float r = 2 * (float) Math.hypot(w, h);
                for (int k = 0; k < 4; k++) {
                    double a = Math.toRadians(k * 90), b = Math.toRadians(k * 90 + f * 90);
                    poly(p, w / 2, h / 2, w / 2 + r * (float) Math.cos(a), h / 2 + r * (float) Math.sin(a),
                            w / 2 + r * (float) Math.cos(b), h / 2 + r * (float) Math.sin(b));
                }
            }
        },
        LEAF {
            void shape(Path p, float w, float h, float f) {
                // a lens along the rising diagonal, bounded by two curves
                float a = f * w * 1.5f, b = f * h * 1.5f, x = w / 2, y = h / 2;
                p.moveTo(x - a, y + b);
                p.quadTo(x - a, y - b, x + a, y - b);
                p.quadTo(x + a, y + b, x - a, y + b);
                p.close();
            }
        },
        SKEW_LEFT_SPLIT {
            void shape(Path p, float w, float h, float f) {
                skew(p, w, h, f, w / 4);
            }
        },
        SKEW_RIGHT_SPLIT {
            void shape(Path p, float w, float h, float f) {
                skew(p, w, h, f, -w / 4);
            }
        };

        static final int BANDS = 8;

        abstract void shape(Path p, float w, float h, float f);

        /**
         * The mask of frame i (0 .. TOTAL_FRAME - 1) for a w x h picture.
         */
        public Path getMask(int w, int h, int i) {
            Path p = new Path();
            shape(p, w, h, i / (float) (TOTAL_FRAME - 1));
            return p;
        }

        /**
         * A polygon, always turning the way addRect(..., CW) does: under the WINDING fill,
         * overlapping shapes of opposite turn would cancel out.
         */
        static void poly(Path p, float... xy) {
            float turn = 0;
            for (int k = 0; k < xy.length; k += 2) {
                turn += xy[k] * xy[(k + 3) % xy.length] - xy[(k + 2) % xy.length] * xy[k + 1];
            }
            int n = xy.length / 2;
            for (int k = 0; k < n; k++) {
                int j = turn < 0 ? n - 1 - k : k;
                if (k == 0) p.moveTo(xy[2 * j], xy[2 * j + 1]);
                else p.lineTo(xy[2 * j], xy[2 * j + 1]);
            }
            p.close();
        }

        /**
         * BANDS stripes, each widening from its middle line.
         */
        static void bands(Path p, float w, float h, float f, boolean vertical) {
            float len = vertical ? w : h;
            for (int k = 0; k < BANDS; k++) {
                float mid = (k + 0.5f) * len / BANDS, half = f * len / BANDS / 2 * 1.05f;
                if (vertical) p.addRect(mid - half, 0, mid + half, h, Path.Direction.CW);
                else p.addRect(0, mid - half, w, mid + half, Path.Direction.CW);
            }
        }

        /**
         * A slanted band opening from the centre line; slant moves its top against its bottom.
         */
        static void skew(Path p, float w, float h, float f, float slant) {
            float a = f * (w / 2 + Math.abs(slant)) * 1.05f;
            poly(p, w / 2 - a + slant, 0, w / 2 + a + slant, 0, w / 2 + a - slant, h, w / 2 - a - slant, h);
        }
    }
}
