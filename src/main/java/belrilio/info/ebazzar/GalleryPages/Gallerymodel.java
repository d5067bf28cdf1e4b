package belrilio.info.ebazzar.GalleryPages;

/**
 * One gallery picture, held as a drawable resource id.
 */
public class Gallerymodel {
    int image;

    public Gallerymodel(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}
