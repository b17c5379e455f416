package com.solvefen.adpps.unity.data.model;

import com.solvefen.adpps.unity.config.model.ServerSettings;

/**
 * The server settings as the out-of-app task reads them.
 */
public class AttributeConfig extends ServerSettings {
}
