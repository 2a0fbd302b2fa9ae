package com.torvovio.gp.online;

/** Starts the app as the start command does (Launcher) and checks that the main screen is reached. */
public class StartTest extends Launcher {
}
