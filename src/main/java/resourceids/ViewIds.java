/*
 * Exposes view ids from R as constants named exactly after the ids, for findViewById lookups. An
 * id here only finds a view in a layout that declares it.
 */
package resourceids;

import com.olo.pritavel.R;

/**
 * Holds the view ids that the challenge and preference screens look up.
 */
public final class ViewIds {
    public static final int action_add_preference = R.id.action_add_preference;
    public static final int add_preference_input = R.id.add_preference_input;
    public static final int answerInput = R.id.answerInput;
    public static final int attribute_input = R.id.attribute_input;
    public static final int attribute_switch = R.id.attribute_switch;
    public static final int descriptionText = R.id.descriptionText;
    public static final int domain_container = R.id.domain_container;
    public static final int domain_image = R.id.domain_image;
    public static final int domain_list = R.id.domain_list;
    public static final int domain_name = R.id.domain_name;
    public static final int empty_text = R.id.empty_text;
    public static final int input_layout = R.id.input_layout;
    /**
     * toolbar also appears in resources.Ids with the same R id, so both constants find the same
     * view.
     */
    public static final int label = R.id.label;
    public static final int optionCheckedText = R.id.optionCheckedText;
    /**
     * The camel-case entries such as optionsList sit alongside snake_case ones because each
     * constant copies its id's name exactly.
     */
    public static final int optionsList = R.id.optionsList;
    public static final int otherTextInput = R.id.otherTextInput;
    public static final int preference_name = R.id.preference_name;
    public static final int preference_search = R.id.preference_search;
    public static final int preference_value = R.id.preference_value;
    public static final int questionDescription = R.id.questionDescription;
    public static final int questionImage = R.id.questionImage;
    public static final int questionText = R.id.questionText;
    public static final int recycler_view = R.id.recycler_view;
    public static final int search_text = R.id.search_text;
    public static final int toolbar = R.id.toolbar;
}
