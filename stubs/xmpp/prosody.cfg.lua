-- Prosody (Debian's prosody 0.12) configuration for the app's chat, written for this project:
-- the XMPP server of e-Taib on this machine, domain xmpp.example, c2s on 127.0.0.1:5222 with
-- STARTTLS required and the replacement back-end's certificate. Start it with stubs/xmpp/start.sh.
-- Relative certificate paths are read from this file's folder.

run_as_root = true
prosody_user = "root"
daemonize = true
pidfile = "/tmp/appjemaah-xmpp/prosody.pid"
data_path = "/tmp/appjemaah-xmpp/data"
log = { info = "/tmp/appjemaah-xmpp/prosody.log" }

interfaces = { "127.0.0.1" }
c2s_interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_require_encryption = true
allow_registration = false
authentication = "internal_hashed"
storage = "internal"

modules_enabled = {
	"roster"; "saslauth"; "tls"; "disco"; "ping"; "posix";
	"offline";  -- messages for an account that is not connected wait for it
	"smacks";   -- XEP-0198 stream management with resumption
}
modules_disabled = { "s2s" }

certificates = "../server/tls"
ssl = {
	certificate = "../server/tls/server.crt";
	key = "../server/tls/server.key";
}

VirtualHost "xmpp.example"
