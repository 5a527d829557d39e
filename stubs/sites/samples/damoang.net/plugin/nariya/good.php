{"count":4}
