/*
 * Runs the collectors that the config enables, builds one JSON payload from the shared values and
 * errors objects, and passes it to the object returned by d.f(). The payload method reads fields a
 * and b. Those fields point at tm's shared objects only after collection, so collection must run
 * first. The payload nests the data under "sdk" then "android" with a fixed "ci" and serializes
 * it. It then passes that string through a uc built from e.a() and wraps the result with e.b() and
 * e.a() under "wo".
 */
package com.facebook.ads.internal;

import android.content.Context;

import java.util.HashMap;

import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class tr {

    public static final String c = "tr";

    public final Context f;
    public final tc d;
    public final ua e;
    /**
     * Until collection runs these are empty objects, so calling a() alone yields empty values and
     * errors.
     */
    public JSONObject a;
    public JSONObject b;

    public tr(Context context, tc config, ua endpointProvider) {
        this.f = context;
        this.d = config;
        this.e = endpointProvider;
        this.a = new JSONObject();
        this.b = new JSONObject();
    }

    public String a() {
        JSONObject collectorJSONObject = new JSONObject();
        try {
            JSONObject payload = new JSONObject();
            uc encryptionManager =  new uc(e.a());
            payload.put("endpoint_path", e.b());
            payload.put("decryption_key", e.a());

            JSONObject innerPayloadData = new JSONObject();
            innerPayloadData.put("values", a);
            innerPayloadData.put("deltas", new HashMap());
            innerPayloadData.put("errors", b);
            JSONObject inner = new JSONObject();
            inner.put("ci", "843748");
            inner.put("data", innerPayloadData);
            JSONObject platform = new JSONObject();
            platform.put("android", inner);
            JSONObject outer = new JSONObject();
            outer.put("sdk", platform);
            // JSONObject.toString escapes "/" as "\/"; the replace turns those back into plain
            // slashes before the string goes to uc.
            payload.put("data", encryptionManager.a(outer.toString().replace("\\/", "/")));
            collectorJSONObject.put("wo", payload);

        } catch (JSONException e) {}
        return collectorJSONObject.toString();
    }

    public void a(String placementId, String implicitParameters, String creativeType) {
        // Nothing is collected or reported when d.p() is false.
        if (!d.p()) {
            return;
        }
        if (d.q()) {
            new tn(this.f).h();
        }
        if (d.r()) {
            new tj(this.f, this.d.F()).a();
        }
        if (d.s()) {
            new tu(this.f).a();
        }
        if (d.t()) {
            new tw(this.f, this.d.B()).a();
        }
        if (d.u()) {
            new tt(this.f, this.d.D(), this.d.H()).a();
        }
        if (d.v()) {
            new tk(this.f).a();
        }
        if (d.w()) {
            new tq(this.f).a();
        }
        if (d.x()) {
            new tx(this.f).a();
        }
        if (d.y()) {
            new tp(this.f, this.d.E()).b();
        }
        if (d.z()) {
            new tl(this.f).a();
        }
        if (d.A()) {
            new ts(this.f).a();
        }
        if (d.C()) {
            new to(this.f).a();
        }
        if (d.G()) {
            new tv(this.f).a();
        }
        // These fields now point at tm's static objects rather than copies, so later collector
        // runs change what they hold.
        this.a = tm.a;
        this.b = tm.b;
        String payload = a();
        // The payload is always built, but it is passed on only when d.f() is non-null.
        if (this.d.f() != null) {
            this.d.f().a(placementId, implicitParameters, creativeType, ub.a(), ub.a.NATIVE.toString(), payload, "{}");
        }
    }
}
