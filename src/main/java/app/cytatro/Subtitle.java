package app.cytatro;

/**
 * Times are kept in milliseconds; the seconds getters only convert on read.
 */
public class Subtitle {
    // One instance of Subtitle will have only one subtitle text and the other necessary data about it.
    // A list of instances of Subtitle is created from the subtitles fetched for a video file.
    private int subtitleIndex;
    private String text;
    private long startTime;
    private long endTime;

    public Subtitle(int subtitleIndex, String text, long startTime, long endTime){
        this.subtitleIndex = subtitleIndex;
        this.text = text;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Leaves text null and both times 0 until the setters are called.
     */
    public Subtitle(){ }


    public int getSubtitleIndex() {
        return subtitleIndex;
    }

    public void setSubtitleIndex(int subtitleIndex) {
        this.subtitleIndex = subtitleIndex;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getStartTimeInMilliseconds() {
        return startTime;
    }

    public double getStartTimeInSeconds(){
        // The double literal forces floating division, so 1500 ms gives 1.5 rather than 1.
        return startTime / 1000d;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTimeInMilliseconds() {
        return endTime;
    }

    public double getEndTimeInSeconds(){
        return endTime / 1000d;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
