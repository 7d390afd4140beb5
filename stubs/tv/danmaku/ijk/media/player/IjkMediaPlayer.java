// Stand-in for ijkplayer (tv.danmaku.ijk.media.player, not served): its native (FFmpeg) player,
// whose libraries can't load here. It keeps the options it is given and plays through the
// platform's player, as AndroidMediaPlayer does.
package tv.danmaku.ijk.media.player;

import java.util.LinkedHashMap;
import java.util.Map;

public class IjkMediaPlayer extends AndroidMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Map<String, String> options = new LinkedHashMap<>();

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }
}
