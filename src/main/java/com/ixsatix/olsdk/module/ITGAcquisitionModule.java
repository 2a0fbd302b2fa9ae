/*
 * Declares the single command for sending game and player data to the backend.
 */
package com.ixsatix.olsdk.module;

import com.bradavia.commandcenter.CommandMarker;
import com.bradavia.talentexception.TalentException;

public interface ITGAcquisitionModule extends CommandMarker{
    Object dataAcquisition() throws TalentException;
}
