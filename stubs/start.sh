#!/usr/bin/env bash
# Starts the service stand-in (stubs/service/server.py) on 127.0.0.1:80 in the background,
# unless something already answers there, and waits until it does.
cd "$(dirname "$0")"
up() { python3 -c "import socket; socket.create_connection(('127.0.0.1', 80), 1)" 2>/dev/null; }
up && exit 0
nohup python3 service/server.py 80 > "${TMPDIR:-/tmp}/upsr-service.log" 2>&1 &
for i in $(seq 50); do up && exit 0; sleep 0.1; done
echo "service stand-in did not start; see ${TMPDIR:-/tmp}/upsr-service.log" >&2
exit 1
