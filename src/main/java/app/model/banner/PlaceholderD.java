package app.model.banner;

/**
 * Declares no fields or methods, so its instances carry no state.
 */
public class PlaceholderD {

}
