package tv.danmaku.ijk.media.player;

/**
 * Stand-in for ijkplayer's IjkTimedText (a subtitle cue); the stand-in player has no subtitles.
 */
public final class IjkTimedText {
    private final String text;

    public IjkTimedText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
