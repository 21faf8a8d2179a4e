// Stand-in server area (see StubServer).
package server;

class GroupArea {

	GroupArea(StubServer s) {
	}
}
