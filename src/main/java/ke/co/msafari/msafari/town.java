package ke.co.msafari.msafari;

/**
 * One town row. townAds holds the postings count as text.
 */
public class town {
    String townID, townName, townCounty, townAds;

    /**
     * The ID parameter and accessors are named twonID but read and write townID.
     */
    public town(String twonID, String townName, String townCounty, String townAds) {
        this.townID = twonID;
        this.townName = townName;
        this.townCounty = townCounty;
        this.townAds = townAds;
    }

    public String getTwonID() {
        return townID;
    }

    public void setTwonID(String twonID) {
        this.townID = twonID;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public String getTownCounty() {
        return townCounty;
    }

    public void setTownCounty(String townCounty) {
        this.townCounty = townCounty;
    }

    public String getTownAds() {
        return townAds;
    }

    public void setTownAds(String townAds) {
        this.townAds = townAds;
    }
}
