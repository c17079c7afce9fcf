package app.model.banner;

/**
 * Empty class: no fields, no methods, no state in instances.
 */
public class PlaceholderF {

}
