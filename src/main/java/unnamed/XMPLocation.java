/*
 * Holds five optional place-name strings (name, location, city, state, country) as an immutable
 * value that compares field by field. Any field may be null: equals treats two nulls as equal, and
 * hashCode counts a null as 0. Instances built from partial data therefore still compare and hash
 * consistently, and two locations match only when all five fields agree.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class XMPLocation {
   public final String name;
   public final String location;
   public final String city;
   public final String state;
   public final String country;

   public XMPLocation(String name, String location, String city, String state, String country) {
      this.name = name;
      this.location = location;
      this.city = city;
      this.state = state;
      this.country = country;
   }

   public final String getName() {
      return this.name;
   }

   public final String getLocation() {
      return this.location;
   }

   public final String getCity() {
      return this.city;
   }

   public final String getState() {
      return this.state;
   }

   public final String getCountry() {
      return this.country;
   }

   /**
    * Compares the fields in the same order that hashCode folds them, so equal locations always
    * produce equal hashes.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof XMPLocation)) {
         return false;
      } else {
         XMPLocation that = (XMPLocation)other;
         if (!Intrinsics.areEqual(this.name, that.name)) {
            return false;
         } else if (!Intrinsics.areEqual(this.location, that.location)) {
            return false;
         } else if (!Intrinsics.areEqual(this.city, that.city)) {
            return false;
         } else if (!Intrinsics.areEqual(this.state, that.state)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.country, that.country);
         }
      }
   }

   public int hashCode() {
      // A null field adds 0 before the multiplication by 31, so a location with all five fields
      // null hashes to exactly 0.
      int result = (this.name == null ? 0 : this.name.hashCode()) * 31;
      result = (result + (this.location == null ? 0 : this.location.hashCode())) * 31;
      result = (result + (this.city == null ? 0 : this.city.hashCode())) * 31;
      result = (result + (this.state == null ? 0 : this.state.hashCode())) * 31;
      return result + (this.country != null ? this.country.hashCode() : 0);
   }

   public String toString() {
      return "XMPLocation(name=" + this.name + ", location=" + this.location + ", city=" + this.city + ", state=" + this.state + ", country=" + this.country + ")";
   }
}
