package com.solvarix.summary.core.model;

import com.solvarix.corekit.models.data.BaseData;

/**
 * A badge the member holds, as listed in the summary's member_badges.
 */
public class MemberBadge extends BaseData {
}
