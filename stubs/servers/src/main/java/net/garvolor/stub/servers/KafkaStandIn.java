package net.garvolor.stub.servers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Stream;

import org.apache.kafka.common.Uuid;
import org.apache.kafka.common.utils.Time;
import org.apache.kafka.metadata.storage.Formatter;
import org.apache.kafka.server.common.MetadataVersion;

import kafka.server.KafkaConfig;
import kafka.server.KafkaRaftServer;

/**
 * Stands in for the Kafka cluster (user and organisation events, CMS consumer): a real Apache Kafka broker
 * from Maven Central, single node in KRaft mode (broker and controller in this JVM), PLAINTEXT on
 * 127.0.0.1:9092, controller on 127.0.0.1:9093, topics created on first use, logs in a temporary folder
 * that is removed when the JVM stops.
 */
final class KafkaStandIn {

    static final int PORT = 9092;

    static final int CONTROLLER_PORT = 9093;

    private KafkaStandIn() {
    }

    static StandInServers.Stoppable start() throws Exception {
        Path logDir = Files.createTempDirectory("garvolor-kafka-");
        String dir = logDir.toAbsolutePath().toString();

        Properties props = new Properties();
        props.put("process.roles", "broker,controller");
        props.put("node.id", "1");
        props.put("controller.quorum.voters", "1@" + StandInServers.HOST + ":" + CONTROLLER_PORT);
        props.put("listeners", "PLAINTEXT://" + StandInServers.HOST + ":" + PORT
                + ",CONTROLLER://" + StandInServers.HOST + ":" + CONTROLLER_PORT);
        props.put("advertised.listeners", "PLAINTEXT://" + StandInServers.HOST + ":" + PORT);
        props.put("controller.listener.names", "CONTROLLER");
        props.put("inter.broker.listener.name", "PLAINTEXT");
        props.put("listener.security.protocol.map", "PLAINTEXT:PLAINTEXT,CONTROLLER:PLAINTEXT");
        props.put("log.dirs", dir);
        props.put("auto.create.topics.enable", "true");
        props.put("num.partitions", "1");
        props.put("default.replication.factor", "1");
        props.put("offsets.topic.replication.factor", "1");
        props.put("offsets.topic.num.partitions", "1");
        props.put("transaction.state.log.replication.factor", "1");
        props.put("transaction.state.log.min.isr", "1");
        props.put("transaction.state.log.num.partitions", "1");
        props.put("group.initial.rebalance.delay.ms", "0");
        KafkaConfig config = KafkaConfig.fromProps(props);

        new Formatter()
                .setPrintStream(System.out)
                .setClusterId(Uuid.randomUuid().toString())
                .setNodeId(1)
                .setControllerListenerName("CONTROLLER")
                .setMetadataLogDirectory(dir)
                .setDirectories(Set.of(dir))
                .setReleaseVersion(MetadataVersion.LATEST_PRODUCTION)
                .run();

        KafkaRaftServer server = new KafkaRaftServer(config, Time.SYSTEM);
        server.startup();
        return () -> {
            server.shutdown();
            server.awaitShutdown();
            deleteTree(logDir);
        };
    }

    private static void deleteTree(Path root) throws IOException {
        try (Stream<Path> paths = Files.walk(root)) {
            paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }
}
