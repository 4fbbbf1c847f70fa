package com.jalvetix.smeclient.common.hybrid;

import java.util.List;

/**
 * The route table as JSON: {"items":[{"destination":..,"type":..,"url":..,"title":..,"back":..}]}.
 */
public class HybridRouterList {
    public List<HybridRouterItem> items;
}
