// Stand-in for the AMap search SDK's GeocodeResult: the result type of forward geocoding, which the app never asks for.
package com.amap.api.services.geocoder;

public class GeocodeResult {
    GeocodeResult() {
    }
}
