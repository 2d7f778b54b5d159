/*
 * Declares no members of its own; all of its state and behaviour come from BaseData.
 */
package com.solvarix.rewards.core.model;

import com.solvarix.corekit.models.data.BaseData;

public class RewardResponse extends BaseData {
}
