package com.fendatro.reporter;

import java.util.HashMap;

/**
 * The common params sent with every heartbeat and report.
 */
public interface IGameParam {

    HashMap<String, String> getGameParams();
}
