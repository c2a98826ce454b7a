/*
 * Plain data holder shared by the resource kinds. Every field starts at its Java default, null or
 * 0, and changes only through the setters or a subclass writing it directly; no setter checks its
 * argument. No id is stored here; each subclass answers getId from its own data.
 */
package galmevel.base;

/**
 * A CMS resource: a channel, a series or a directory. Subclasses give the id and write the
 * protected fields directly when they parse or unparcel an item.
 */
public abstract class GalmevelResItem {

    /**
     * No values for the type code are defined here; an unset item reports 0.
     */
    protected int type;
    protected String url;
    protected String name;
    protected String logoUrl;
    protected String description;
    protected String backgroundImageUrl;
    protected String bannerImageUrl;
    protected String title;
    protected float price;
    protected float discount;
    protected int seriesId;
    protected String seriesName;
    /**
     * Duration and file length are plain ints, and this class fixes no unit for either.
     */
    protected int duration;
    protected int fileLength;
    protected String tabName;
    /**
     * Private, unlike the other fields, so subclasses reach it only through getResTag and
     * setResTag.
     */
    private ResTag resTag;

    /**
     * Leaves every field at its default, so getters answer null or 0 until something is set.
     */
    public GalmevelResItem() {
    }

    public abstract int getId();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * The name uses a capital ID while the field is seriesId; it answers 0 until a series id is
     * set.
     */
    public int getSeriesID() {
        return seriesId;
    }

    public void setSeriesID(int seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getFileLength() {
        return fileLength;
    }

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public ResTag getResTag() {
        return resTag;
    }

    /**
     * Stores the reference as given; null clears it.
     */
    public void setResTag(ResTag resTag) {
        this.resTag = resTag;
    }
}
