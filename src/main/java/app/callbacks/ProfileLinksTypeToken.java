package app.callbacks;

import java.util.List;

import g.d.c.e.b;

/**
 * Its d field supplies the List<String> Type used to read the saved links.
 */
public class ProfileLinksTypeToken extends b<List<String>> {

    public ProfileLinksTypeToken(ProfileInfoCallback profileInfoCallback) {
    }

}
