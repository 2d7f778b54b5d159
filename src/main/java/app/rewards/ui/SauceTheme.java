/*
 * Data-binding observable model holding text fields for a theme, plus a SauceLevel that defaults
 * to QUESO and fixed default image and color resources. The setters assign fields without calling
 * notifyChange or notifyPropertyChanged, so bound views are not refreshed by a set alone.
 */
package app.rewards.ui;

import androidx.databinding.BaseObservable;

import com.olo.pritavel.R;

public class SauceTheme extends BaseObservable {

    //region fields

    private String subtitle;

    /**
     * Maps each level to a lowercase key string, which toString returns.
     */
    public enum SauceLevel {
        QUESO ("queso"),
        SCORCHO ("scorcho"),
        INFERNO ("inferno"),
        EPIC ("epic"),
        SECRET ("secret_sauce_society");

        private final String name;

        SauceLevel(String name) {
            this.name = name;
        }

        /**
         * Matches text against the keys ignoring case, e.g. Inferno gives INFERNO. Null or
         * unmatched text falls back to QUESO rather than failing.
         */
        public static SauceLevel fromString (String text) {
            for (SauceLevel current : SauceLevel.values() ) {
                if (current.name.equalsIgnoreCase(text))
                    return current;
            }
            return SauceLevel.QUESO;
        }

        /**
         * Unlike fromString, this comparison is case-sensitive, so SCORCHO.equalsName of Scorcho
         * is false.
         */
        public boolean equalsName(String name){
            return this.name.equals(name);
        }

        @Override
        public String toString(){
            return name;
        }
    }

    private SauceTheme.SauceLevel  level = SauceLevel.QUESO;

    private String tagline;

    private String footer;

    private String title;

    private String caption;

    private String description;

    private int imageRes = R.drawable.greenflame;

    private int colorRes = R.color.apple_green;

    //endregion

    //region getters
    public String getSubtitle() {
        return subtitle;
    }

    public String getTagline() {
        return tagline;
    }

    public String getFooter() {
        return footer;
    }

    public String getTitle() {
        return title;
    }

    public String getCaption() {
        return caption;
    }

    public String getDescription() {
        return description;
    }

    //endregion

    //region setters

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLevel(SauceLevel level) {
        this.level = level;
    }

    //endregion

}
