package com.zalvalio.utils;

/**
 * Declares no members.
 */
public class StatusBar {

}
