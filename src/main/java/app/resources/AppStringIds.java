package app.resources;

import com.olo.pritavel.R;

/**
 * String resources of the loyalty SDK helpers: error texts by server code, action key suffixes,
 * rating prompt texts and the header values of the REST stack.
 */
public class AppStringIds {
    public static final int EIGHTEENTH_KEY = R.string.sdk_action_eighteenth_key;
    public static final int EIGHTH_KEY = R.string.sdk_action_eighth_key;
    public static final int ELEVENTH_KEY = R.string.sdk_action_eleventh_key;
    public static final int FIFTEENTH_KEY = R.string.sdk_action_fifteenth_key;
    public static final int FIFTH_KEY = R.string.sdk_action_fifth_key;
    public static final int FIRST_KEY = R.string.sdk_action_first_key;
    public static final int FOURTEENTH_KEY = R.string.sdk_action_fourteenth_key;
    public static final int FOURTH_KEY = R.string.sdk_action_fourth_key;
    public static final int NINTH_KEY = R.string.sdk_action_ninth_key;
    public static final int SECOND_KEY = R.string.sdk_action_second_key;
    public static final int SEVENTEENTH_KEY = R.string.sdk_action_seventeenth_key;
    public static final int SEVENTH_KEY = R.string.sdk_action_seventh_key;
    public static final int SIXTEENTH_KEY = R.string.sdk_action_sixteenth_key;
    public static final int SIXTH_KEY = R.string.sdk_action_sixth_key;
    public static final int TENTH_KEY = R.string.sdk_action_tenth_key;
    public static final int THIRD_KEY = R.string.sdk_action_third_key;
    public static final int THIRTEENTH_KEY = R.string.sdk_action_thirteenth_key;
    public static final int TWELFTH_KEY = R.string.sdk_action_twelfth_key;
    public static final int businessUnit = R.string.sdk_business_unit;
    public static final int clientId = R.string.sdk_client_id;
    public static final int error4000 = R.string.sdk_error_4000;
    public static final int error4001 = R.string.sdk_error_4001;
    public static final int error4003 = R.string.sdk_error_4003;
    public static final int error4005 = R.string.sdk_error_4005;
    public static final int error4006 = R.string.sdk_error_4006;
    public static final int error4007 = R.string.sdk_error_4007;
    public static final int error4008 = R.string.sdk_error_4008;
    public static final int error4009 = R.string.sdk_error_4009;
    public static final int error4010 = R.string.sdk_error_4010;
    public static final int error4011 = R.string.sdk_error_4011;
    public static final int error4012 = R.string.sdk_error_4012;
    public static final int error4013 = R.string.sdk_error_4013;
    public static final int error4014 = R.string.sdk_error_4014;
    public static final int error4015 = R.string.sdk_error_4015;
    public static final int error4016 = R.string.sdk_error_4016;
    public static final int error4017 = R.string.sdk_error_4017;
    public static final int error4018 = R.string.sdk_error_4018;
    public static final int error4019 = R.string.sdk_error_4019;
    public static final int error4020 = R.string.sdk_error_4020;
    public static final int error4021 = R.string.sdk_error_4021;
    public static final int error4022 = R.string.sdk_error_4022;
    public static final int error4023 = R.string.sdk_error_4023;
    public static final int error4024 = R.string.sdk_error_4024;
    public static final int error4025 = R.string.sdk_error_4025;
    public static final int error4082 = R.string.sdk_error_4082;
    public static final int error4087 = R.string.sdk_error_4087;
    public static final int error4402 = R.string.sdk_error_4402;
    public static final int error4403 = R.string.sdk_error_4403;
    public static final int error4404 = R.string.sdk_error_4404;
    public static final int error4441 = R.string.sdk_error_4441;
    public static final int error4442 = R.string.sdk_error_4442;
    public static final int error4443 = R.string.sdk_error_4443;
    public static final int error4444 = R.string.sdk_error_4444;
    public static final int error4500 = R.string.sdk_error_4500;
    public static final int error4502 = R.string.sdk_error_4502;
    public static final int error4920 = R.string.sdk_error_4920;
    public static final int error4921 = R.string.sdk_error_4921;
    public static final int error4922 = R.string.sdk_error_4922;
    public static final int error4923 = R.string.sdk_error_4923;
    public static final int error4924 = R.string.sdk_error_4924;
    public static final int error4925 = R.string.sdk_error_4925;
    public static final int error4926 = R.string.sdk_error_4926;
    public static final int error4927 = R.string.sdk_error_4927;
    public static final int error4928 = R.string.sdk_error_4928;
    public static final int error4929 = R.string.sdk_error_4929;
    public static final int error4930 = R.string.sdk_error_4930;
    public static final int error4932 = R.string.sdk_error_4932;
    public static final int error4933 = R.string.sdk_error_4933;
    public static final int error4934 = R.string.sdk_error_4934;
    public static final int error4935 = R.string.sdk_error_4935;
    public static final int error4936 = R.string.sdk_error_4936;
    public static final int genericError = R.string.sdk_generic_error;
    public static final int ok = R.string.sdk_ok;
    public static final int ratingLater = R.string.sdk_rating_later;
    public static final int ratingMessage = R.string.sdk_rating_message;
    public static final int ratingNeverShow = R.string.sdk_rating_never_show;
    public static final int ratingRateNow = R.string.sdk_rating_rate_now;
    public static final int timeoutError = R.string.sdk_timeout_error;
}
