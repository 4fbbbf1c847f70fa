package com.jalvetix.smeclient.common.hybrid;

import java.util.List;

/**
 * The route table as its JSON carries it: {"items": [route, ...]}.
 */
public class HybridRouterList {

    public List<HybridRouterItem> items;
}
