#!/bin/bash
# Starts the stand-in server from stubs/ and then the given MIDlet in the MicroEmulator window,
# with the http proxy setting that points the code's fixed http hosts at the stand-in.
#   ./run.sh <MIDlet class> [more MicroEmulator options]
# PORT (default 8080) is the stand-in's loopback port; JAVA_OPTS adds -D settings.
set -e
cd "$(dirname "$0")"
PORT=${PORT:-8080}
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP=target/classes:$(cat target/classpath.txt)
java -cp "$CP" server.StubServer "$PORT" stubs/server &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 1
java $JAVA_OPTS -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" \
	-cp "$CP" org.microemu.app.Main --resizableDevice 240 320 "$@"
