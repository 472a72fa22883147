package speedbase.android.realbotou.com;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * A texture atlas: the first line names the texture file (with its extension), and each further line holds one
 * sub-rectangle, "u v width height" in atlas units.
 */
public class SubTexList extends ArrayList<float[]> {

    public String texFilename;

    public SubTexList(InputStream is) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            texFilename = reader.readLine().trim();
            String line;
            while ((line = reader.readLine()) != null) {
                String[] t = line.trim().split("\\s+");
                if (t.length < 4) continue;
                add(new float[]{Float.parseFloat(t[0]), Float.parseFloat(t[1]), Float.parseFloat(t[2]),
                        Float.parseFloat(t[3])});
            }
            reader.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
