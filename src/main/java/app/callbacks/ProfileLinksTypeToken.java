package app.callbacks;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * Its getType() supplies the List<String> Type used to read the saved links.
 */
public class ProfileLinksTypeToken extends TypeToken<List<String>> {

    public ProfileLinksTypeToken(ProfileInfoCallback profileInfoCallback) {
    }

}
