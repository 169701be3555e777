/*
 * Holds one immutable location fix as a latitude, a longitude and an encrypted location string. It
 * can only be created through the nested Builder, because the constructor is private.
 */
package ir.talriza.core.location;

import ir.talriza.core.IBuilder;

public class GeoModel {
   private final double latitude;
   private final double longitude;
   private final String encryptedLocation;

   private GeoModel(double latitude, double longitude, String encryptedLocation) {
      this.latitude = latitude;
      this.longitude = longitude;
      this.encryptedLocation = encryptedLocation;
   }

   public double getLatitude() {
      return latitude;
   }

   public double getLongitude() {
      return longitude;
   }

   public String getEncryptedLocation() {
      return encryptedLocation;
   }

   /**
    * Setters return the builder so calls can be chained. A coordinate that is never set stays 0.0
    * and an unset string stays null when build runs.
    */
   public static class Builder implements IBuilder<GeoModel> {
      private double latitude;
      private double longitude;
      private String encryptedLocation;

      public Builder setLatitude(double latitude) {
         this.latitude = latitude;
         return this;
      }

      public Builder setLongitude(double longitude) {
         this.longitude = longitude;
         return this;
      }

      public Builder setEncryptedLocation(String encryptedLocation) {
         this.encryptedLocation = encryptedLocation;
         return this;
      }

      @Override
      public GeoModel build() {
         return new GeoModel(latitude, longitude, encryptedLocation);
      }
   }
}
