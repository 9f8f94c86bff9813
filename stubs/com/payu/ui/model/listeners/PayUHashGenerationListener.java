// Stand-in for the PayU checkout SDK's PayUHashGenerationListener (not served): takes hashes the merchant app made.
package com.payu.ui.model.listeners;

import java.util.HashMap;

public interface PayUHashGenerationListener {

    void onHashGenerated(HashMap<String, String> map);
}
