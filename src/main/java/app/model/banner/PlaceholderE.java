package app.model.banner;

/**
 * Has no members of its own, so its instances hold no state.
 */
public class PlaceholderE {

}
