/*
 * Stand-in for AgentWeb's DefaultWebClient (com.just.agentweb): only its page-opening policy.
 */
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }
}
