package unnamed

/** The JSON engine handed to the room engine; it also compares app versions. */
typealias RoomChannel = JsonParser

/** The engine's name for the same JSON engine, read where messages carry a version. */
typealias RoomConfig = JsonParser
