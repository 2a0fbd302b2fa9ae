/*
 * Declares two dashboard commands: one returns ad notice data as JSON, the other returns dashboard
 * content as a string.
 */
package com.ixsatix.olsdk.module;

import com.bradavia.commandcenter.CommandMarker;
import com.bradavia.talentexception.TalentException;

import org.json.JSONObject;

public interface ITGDashboardModule extends CommandMarker{

    JSONObject getAdsDashboard() throws TalentException;

    String openDashboard() throws TalentException;
}
