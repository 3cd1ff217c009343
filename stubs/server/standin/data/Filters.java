/*
 * Stand-in state of the campus server's resource service, in memory: the camera filter categories
 * with their filters (each an effect folder the app's EffectLoader reads: its config and the
 * colours of its frame images) and the stickers ("papers") of the story editor.
 */
package standin.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Filters {

    public static final class Filter {
        public final int id;
        public final String name;
        public final int version;
        /** The effect's config.json without its "image" list, which the frames fill. */
        public final String config;
        /** One frame image each, of these colours. */
        public final int[] frameColors;

        Filter(int id, String name, int version, String config, int... frameColors) {
            this.id = id;
            this.name = name;
            this.version = version;
            this.config = config;
            this.frameColors = frameColors;
        }

        public String zipName() {
            return id + "-" + version;
        }
    }

    public static final class Category {
        public final int id;
        public final String key;
        public final String name;
        /** 0 for colour filters, 1 for scene (face) filters, as the app reads cat_type. */
        public final int type;
        public final List<Filter> filters;

        Category(int id, String key, String name, int type, Filter... filters) {
            this.id = id;
            this.key = key;
            this.name = name;
            this.type = type;
            this.filters = Collections.unmodifiableList(Arrays.asList(filters));
        }
    }

    public static final class Paster {
        public final String resId;
        public final String name;
        public final int version;
        public final int color;

        Paster(String resId, String name, int version, int color) {
            this.resId = resId;
            this.name = name;
            this.version = version;
            this.color = color;
        }

        public String zipName() {
            return resId + "-" + version;
        }
    }

    /** When the catalogue last changed, in ms. */
    public static final long CHANGED = System.currentTimeMillis();

    public static final List<Category> CATEGORIES = Collections.unmodifiableList(Arrays.asList(
            new Category(1, "color", "Colour", 0,
                    new Filter(101, "Warm", 1, "{\"func\":\"playimagesequence\",\"filter\":\"@adjust brightness 0.1\",\"fps\":10,\"loop\":1}",
                            0xFFFFB347, 0xFFFF8C42),
                    new Filter(102, "Cool", 1, "{\"func\":\"playimagesequence\",\"filter\":\"@adjust saturation 0.6\",\"fps\":10,\"loop\":1}",
                            0xFF6EC6FF, 0xFF3A7BD5)),
            new Category(2, "face", "Face", 1,
                    new Filter(201, "Stars", 2, "{\"func\":\"playImageSequenceOnFace\",\"event\":\"mouthopen\",\"fps\":8,\"loop\":true,\"scaling\":3.1,\"hotspot\":[0,0]}",
                            0xFFFFE066, 0xFFFFD000, 0xFFFFB300, 0xFFFF9500))));

    public static final List<Paster> PASTERS = Collections.unmodifiableList(Arrays.asList(
            new Paster("card", "Card", 1, 0xFFF2F4F7),
            new Paster("night", "Night", 1, 0xFF1F2A44)));

    private Filters() {
    }

    public static Filter byId(int id) {
        for (Category c : CATEGORIES) {
            for (Filter f : c.filters) {
                if (f.id == id) {
                    return f;
                }
            }
        }
        return null;
    }

    public static Filter byZipName(String name) {
        for (Category c : CATEGORIES) {
            for (Filter f : c.filters) {
                if (f.zipName().equals(name)) {
                    return f;
                }
            }
        }
        return null;
    }

    public static Paster pasterByZipName(String name) {
        for (Paster p : PASTERS) {
            if (p.zipName().equals(name)) {
                return p;
            }
        }
        return null;
    }
}
