package lib_arl;

/*
 * Stand-in for the item type of a third-party auto-rolling banner library (package lib_arl),
 * which no package registry reachable here serves: one banner entry, its image URL and title.
 */
public interface IRollItem {
    String getImageUrl();

    String getTitle();
}
