package com.zenrovio.doctor.finals;

/**
 * Fixed values shared by screens.
 */
public interface AppConstant {

    /**
     * Indicator ids that start unchecked when a group's indicators are chosen
     * (CreateGroupActivity); every other indicator starts checked.
     */
    String[] DEFAULT_UNSELECTED_INDICATORS = {};
}
