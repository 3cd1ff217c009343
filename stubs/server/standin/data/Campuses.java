/*
 * Stand-in state of the campus server: the schools a user can pick (universities, campus_type 0,
 * and high schools, campus_type 1) with their place and their departments.
 */
package standin.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Campuses {

    public static final class Campus {
        public final String id;
        public final String name;
        public final int type;
        public final double lat, lng;
        public final List<String[]> depts = new ArrayList<>();

        Campus(String id, String name, int type, double lat, double lng, String... deptNames) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.lat = lat;
            this.lng = lng;
            for (int i = 0; i < deptNames.length; i++) {
                depts.add(new String[]{id + "0" + (i + 1), deptNames[i]});
            }
        }
    }

    private static final List<Campus> ALL = Arrays.asList(
            new Campus("1001", "North Lake University", 0, 30.52, 114.36, "Computer Science", "Mathematics", "Economics"),
            new Campus("1002", "North Lake Normal University", 0, 30.51, 114.35, "Education", "Literature"),
            new Campus("1003", "River Valley Institute of Technology", 0, 31.23, 121.47, "Mechanical Engineering", "Architecture"),
            new Campus("1004", "Hillside Art Academy", 0, 39.91, 116.40),
            new Campus("2001", "North Lake High School", 1, 30.53, 114.37),
            new Campus("2002", "River Valley High School", 1, 31.22, 121.48));

    private Campuses() {
    }

    public static List<Campus> all() {
        return ALL;
    }

    public static Campus byId(String id) {
        for (Campus c : ALL) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }

    /** The department's name at the campus, or null. */
    public static String deptName(String campusId, String deptId) {
        Campus c = byId(campusId);
        if (c != null) {
            for (String[] d : c.depts) {
                if (d[0].equals(deptId)) return d[1];
            }
        }
        return null;
    }
}
