package net.garvolor.stub.servers;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * Stands in for the MongoDB server (mongoTemplate4Public, AllUser): mongo-java-server with its in-memory
 * backend on 127.0.0.1:27017. The program talks to it with the real MongoDB driver; data lives until the JVM stops.
 */
final class MongoStandIn {

    static final int PORT = 27017;

    private MongoStandIn() {
    }

    static StandInServers.Stoppable start() {
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind(StandInServers.HOST, PORT);
        return server::shutdown;
    }
}
