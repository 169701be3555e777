/*
 * Contract for body parts that write themselves as a JSONObject and may throw JSONException.
 */
package ir.talriza.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request body part that serializes itself to JSON.
 */
public interface IJson {
    JSONObject toJsonObject() throws JSONException;
}
