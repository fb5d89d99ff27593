package lib_arl;

/*
 * Stand-in for the plain item class of a third-party auto-rolling banner library (package lib_arl),
 * which no package registry reachable here serves.
 */
public class RollItem implements IRollItem {
    private String imageUrl;
    private String title;

    public RollItem(String imageUrl, String title) {
        this.imageUrl = imageUrl;
        this.title = title;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
