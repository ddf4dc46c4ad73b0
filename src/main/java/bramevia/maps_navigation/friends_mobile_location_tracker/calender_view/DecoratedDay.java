/*
 * Holds one decorator and the DecorationAttributes it filled. Both fields are final and set once,
 * and the pair keeps no days of its own.
 */
package bramevia.maps_navigation.friends_mobile_location_tracker.calender_view;

/**
 * A decorator with the attributes it filled; pages give them to the days the decorator marks.
 */
class DecoratedDay {

    final CalendarDecorator decorator;
    final DecorationAttributes attributes;

    DecoratedDay(CalendarDecorator decorator, DecorationAttributes attributes) {
        this.decorator = decorator;
        this.attributes = attributes;
    }
}
