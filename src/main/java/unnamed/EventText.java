/*
 * Holds a list of XML events together with a cached text made by joining each event's text with no
 * separator, where comment events are wrapped as <!--...-->. The constructor and setEvents both
 * rebuild the text, so T() always returns the text for the current list.
 */
package unnamed;

import java.util.List;

import nl.adaptivity.xmlutil.EventType;

public abstract class EventText implements gsa {
   public List events;
   public String text;
   /**
    * Shared companion instance; the companion itself carries no state.
    */
   public static final EventText.Companion DEFAULT = new EventText.Companion((ag2)null);

   public final List getEvents() {
      return this.events;
   }

   public final void setEvents(List value) {
      this.events = value;
      // Text is recomputed on every set; for a text event "a" followed by a comment "b" the result
      // is "a<!--b-->".
      this.text = mc1.x0(value, "", null, null, 0, null, event -> eventToText((nl.adaptivity.xmlutil.d.k)event), 30, null);
   }

   public static CharSequence eventToText(nl.adaptivity.xmlutil.d.k event) {
      EventType type = event.a();
      // Only COMMENT events are wrapped; every other event type contributes its c() text
      // unchanged.
      switch(type) {
      case COMMENT:
         return (CharSequence)("<!--" + event.c() + "-->");
      default:
         return (CharSequence)event.c();
      }
   }

   public static CharSequence eventToString(nl.adaptivity.xmlutil.d.k event) {
      EventType type = event.a();
      switch(type) {
      case COMMENT:
         return (CharSequence)("<!--" + event.c() + "-->");
      default:
         return (CharSequence)event.c();
      }
   }

   @Override
   public final String T() {
      return this.text;
   }

   public EventText(Iterable events) {
      // The list is built with mc1.V0 while the text below is built from the iterable itself, so
      // the iterable is traversed twice.
      this.events = mc1.V0(events);
      this.text = mc1.x0(events, "", null, null, 0, null, event -> eventToString((nl.adaptivity.xmlutil.d.k)event), 30, null);
   }

   // Default-argument constructor: bit 0 of the mask substitutes an empty list for the events.
   public EventText(Iterable events, int defaults, ag2 marker) {
      this((defaults & 1) != 0 ? cc1.p() : events);
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(ag2 marker) {
         this();
      }
   }
}
